/*
 * Singleton IWorkPlace with no fields, unlike WorkPlace.
 */
package com.selrivex.datafly.data.backend.models

object WorkPlaceNull : IWorkPlace
