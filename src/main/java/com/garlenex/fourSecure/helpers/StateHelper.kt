package com.garlenex.fourSecure.helpers

/**
 * U.S. states for the panel-location spinners. The first entry is the spinner's hint row
 * (HintBaseAdapter.hiddenPosition 0); the server stores a state as its two-letter short form.
 */
object StateHelper {
    private const val HINT = "State"

    private val stateShortForms = linkedMapOf(
        "Alabama" to "AL", "Alaska" to "AK", "Arizona" to "AZ", "Arkansas" to "AR",
        "California" to "CA", "Colorado" to "CO", "Connecticut" to "CT", "Delaware" to "DE",
        "District of Columbia" to "DC", "Florida" to "FL", "Georgia" to "GA", "Hawaii" to "HI",
        "Idaho" to "ID", "Illinois" to "IL", "Indiana" to "IN", "Iowa" to "IA",
        "Kansas" to "KS", "Kentucky" to "KY", "Louisiana" to "LA", "Maine" to "ME",
        "Maryland" to "MD", "Massachusetts" to "MA", "Michigan" to "MI", "Minnesota" to "MN",
        "Mississippi" to "MS", "Missouri" to "MO", "Montana" to "MT", "Nebraska" to "NE",
        "Nevada" to "NV", "New Hampshire" to "NH", "New Jersey" to "NJ", "New Mexico" to "NM",
        "New York" to "NY", "North Carolina" to "NC", "North Dakota" to "ND", "Ohio" to "OH",
        "Oklahoma" to "OK", "Oregon" to "OR", "Pennsylvania" to "PA", "Rhode Island" to "RI",
        "South Carolina" to "SC", "South Dakota" to "SD", "Tennessee" to "TN", "Texas" to "TX",
        "Utah" to "UT", "Vermont" to "VT", "Virginia" to "VA", "Washington" to "WA",
        "West Virginia" to "WV", "Wisconsin" to "WI", "Wyoming" to "WY"
    )

    /** The hint row, then every state's full name. */
    @get:JvmName("states")
    val states: List<String> = listOf(HINT) + stateShortForms.keys

    fun getStates(): List<String> = states

    /**
     * "Texas" gives "TX"; a short form is returned as it is ("TX" gives "TX"); anything else,
     * the hint row included, gives "".
     */
    fun mapStateToShortForm(state: String?): String {
        state ?: return ""
        stateShortForms[state]?.let { return it }
        return if (stateShortForms.containsValue(state)) state else ""
    }

    /** "TX" gives "Texas"; an unknown short form gives "". */
    fun mapShortFormToState(shortForm: String?): String =
        stateShortForms.entries.firstOrNull { it.value == shortForm }?.key ?: ""
}
