package com.selrivex.datafly.data.backend.models

/**
 * 工作地点的标记接口
 */
sealed interface IWorkPlace
