/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.selrivex.datafly.data.backend.models

class CAuthExternalSyntheticBackport0
