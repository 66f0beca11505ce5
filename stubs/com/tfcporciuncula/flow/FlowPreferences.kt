/*
 * Stand-in for flow-preferences under its old package com.tfcporciuncula.flow, which no registry
 * serves; hands on to the same library under com.fredporciuncula.flow.preferences.
 */
package com.tfcporciuncula.flow

typealias FlowSharedPreferences = com.fredporciuncula.flow.preferences.FlowSharedPreferences

typealias Preference<T> = com.fredporciuncula.flow.preferences.Preference<T>
