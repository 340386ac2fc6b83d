package com.garlenex.fourSecure.register

/**
 * The dealer this build belongs to. id is sent as "dealer_group"/"dealer_id" with login and the
 * static requests, groupId as "dealer_group" where both are sent. Brand lists the dealers whose
 * own launcher icon the app can switch to (one activity-alias of LoginActivity each).
 */
object Dealer {
    var id: String = "1"
    var groupId: String = "1"

    /** The call form some callers use for id. */
    @JvmName("getIdValue")
    fun getId(): String = id

    /**
     * A dealer brand: its dealer id and the activity-alias that shows its icon. Every concrete brand
     * is a [Dealer.Dealer], the type the login screen passes on.
     */
    sealed class Brand(val id: String, val activityAliasName: String) {
        object Default : Dealer("1", "com.garlenex.fourSecure.LauncherDefault")

        sealed class ByDemes(id: String, activityAliasName: String) : Dealer(id, activityAliasName) {
            object GSS : ByDemes("101", "com.garlenex.fourSecure.LauncherGSS")
            object VeryAlarm : ByDemes("102", "com.garlenex.fourSecure.LauncherVeryAlarm")
            object ABT : ByDemes("103", "com.garlenex.fourSecure.LauncherABT")
            object AsesoramientoEInstalacionesDeSeguridao : ByDemes("104", "com.garlenex.fourSecure.LauncherAsesoramiento")
            object Beveiligd : ByDemes("105", "com.garlenex.fourSecure.LauncherBeveiligd")
            object CenovSecurite : ByDemes("106", "com.garlenex.fourSecure.LauncherCenovSecurite")
            object MbProtect : ByDemes("107", "com.garlenex.fourSecure.LauncherMbProtect")
        }

        sealed class WindowEye(id: String, activityAliasName: String) : Dealer(id, activityAliasName) {
            object SistemasDeSeguridadeA1SL : WindowEye("201", "com.garlenex.fourSecure.LauncherSistemasDeSeguridadeA1SL")
        }

        companion object {
            private val all: List<Dealer>
                get() = listOf(
                    Default, ByDemes.GSS, ByDemes.VeryAlarm, ByDemes.ABT,
                    ByDemes.AsesoramientoEInstalacionesDeSeguridao, ByDemes.Beveiligd,
                    ByDemes.CenovSecurite, ByDemes.MbProtect, WindowEye.SistemasDeSeguridadeA1SL
                )

            /** The brand of a dealer id, or null when that dealer has no icon of its own. */
            fun from(dealerId: String): Dealer? = all.firstOrNull { it.id == dealerId }
        }
    }

    /** A brand the app icon can be changed to. */
    sealed class Dealer(id: String, activityAliasName: String) : Brand(id, activityAliasName)
}
