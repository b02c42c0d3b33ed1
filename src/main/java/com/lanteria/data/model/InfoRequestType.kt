/*
 * Kinds of info request, each paired with its lowercase wire string.
 */
package com.lanteria.data.model

enum class InfoRequestType(val wire: String) {
    METAR("metar"),
    TAF("taf"),
    SHORT_TAF("shorttaf"),
    VATSIM_ATIS("vatatis"),
    IVAO_ATIS("ivaoatis"),
    PE_ATIS("peatis"),
}
