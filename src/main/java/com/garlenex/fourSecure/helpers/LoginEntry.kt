/*
 * Lists the login entry strings the app can send and picks one for the running build.
 * getLoginEntryByAppType is computed once, when the companion object is first loaded. It matches
 * AppType.current and, for some app types, the class of the instance that FlavorFactory returns.
 * The result stays fixed for the rest of the process.
 */
package com.garlenex.fourSecure.helpers

import com.garlenex.fourSecure.flavor.Flavor4SecureEUFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureSecomFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureTWFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureUSFlavor
import com.garlenex.fourSecure.flavor.FlavorByDemesFlavor
import com.garlenex.fourSecure.flavor.FlavorByDemesTabletFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorOFFlavor
import com.garlenex.fourSecure.flavor.FlavorP1Flavor
import com.garlenex.fourSecure.flavor.FlavorSecomMergeFlavor
import com.garlenex.fourSecure.flavor.FlavorSecu24Flavor

enum class LoginEntry (val entry: String) {
    Standard("Homeportal-1"),
    Ostfold("Homeportal-2"),
    Secom("Homeportal-4Secure"),
    Secu24("Homeportal-secu24"),
    Of_vco("of_vco"),
    P1("Homeportal-P1"),
    GX("Homeportal-gx8"),
    VdpStandAlone("VDP-1"),
    Tablet("dynamic-security-app"),
    SmartTrackSystem("smart-track");

    companion object {
        // resolved once from the current app type and flavor
        val getLoginEntryByAppType: String = when (AppType.current) {
                AppType._4Both -> {
                    // For a _4Both build, only the merged Secom flavor selects the Secom entry;
                    // every other flavor gets Standard.
                    if (FlavorFactory.getFlavorInstance() is FlavorSecomMergeFlavor) {
                        Secom.entry
                    } else {
                        Standard.entry
                    }
                }
                AppType._4Secure -> {
                    // The is branches are checked in order, so the first type the flavor instance
                    // matches decides the entry.
                    when (FlavorFactory.getFlavorInstance()) {
                        is Flavor4SecureSecomFlavor -> {
                            Secom.entry
                        }

                        is FlavorSecu24Flavor -> {
                            Secu24.entry
                        }

                        is FlavorOFFlavor -> {
                            Ostfold.entry
                        }

                        is FlavorP1Flavor -> {
                            P1.entry
                        }

                        is FlavorByDemesTabletFlavor -> {
                            Tablet.entry
                        }

                        is FlavorByDemesFlavor,
                        is Flavor4SecureTWFlavor,
                        is Flavor4SecureEUFlavor,
                        is Flavor4SecureUSFlavor -> {
                            // if FlavorFactory.flavorInstance.isTablet(), login as Tablet
                            if (FlavorFactory.getFlavorInstance().isTablet()) Tablet.entry else Standard.entry
                        }

                        else -> {
                            // Any flavor not listed above falls back to the Standard entry.
                            Standard.entry
                        }
                    }
                }
                AppType._4Control ->{
                    // A _4Control build always uses the Secom entry, whatever its flavor.
                    Secom.entry
                }

                AppType._4Door -> VdpStandAlone.entry
                AppType._GX -> GX.entry
            }
    }
}
