/*
 * Tracks an operation's outcome, keeping a wrong-PIN failure apart from other failures.
 */
package com.garlenex.fourSecure.models.security

enum class ProcessType {
    Success,
    Failed,
    FailedWithWrongPin,
    Progress
}
