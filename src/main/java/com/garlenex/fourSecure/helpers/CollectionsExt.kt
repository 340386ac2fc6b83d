/*
 * List extensions that filter by a predicate and find values repeated within one list or shared
 * with another.
 */
package com.garlenex.fourSecure.helpers

fun <T> List<T>.filterBy(predicate: (T) -> Boolean): List<T> {
    return this.filter { predicate(it) }
}

fun <T> List<T>.duplicatedElement(other: List<T>): Set<T> {
    // Shared values come back once each, e.g. [1,1,2] against [1,3] gives {1}.
    return this.intersect(other.toSet())
}

fun <T> List<T>.duplicatedElement(): Set<T> {
    // Values are grouped by equality, so [1,2,2,3,3,3] gives {2,3}.
    return groupBy { it }.filter { it.value.size > 1 }.keys
}
