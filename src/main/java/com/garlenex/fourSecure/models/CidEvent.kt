/*
 * Lists event kinds, each tied to a fixed four-digit code string through the abstract code
 * property.
 */
package com.garlenex.fourSecure.models

enum class CidEvent {
    EMERGENCY {
        override val code = "1101"
    },
    WITH_LOCATION {
        override val code = "1645"
    },
    WITHOUT_LOCATION {
        override val code = "1900"
    },

    BATTERY_LOW {
        override val code = "1384"
    },
    BATTERY_NORMAL {
        override val code = "3384"
    },
    BRPD_DISCONNECT {
        override val code = "1992"
    },
    BRPD_CONNECT_RESTORE {
        override val code = "3992"
    },
    USER_HANG_UP {
        override val code = "1993"
    },
    CALL_ANSWERED {
        override val code = "1994"
    },
    OPERATOR_BUSY {
        override val code = "1995"
    },
    SIP_SERVER_ERROR {
        override val code = "1996"
    },
    NO_INTERNET {
        override val code = "1997"
    },
    GPS {
        override val code = "1772"
    };

    /**
     * Every constant must override this, so adding a constant without a code body does not
     * compile.
     */
    abstract val code: String
}
