// Stand-in for the host IDE's API: marks a function that must run under the read lock.
package com.intellij.util.concurrency.annotations

@Target(AnnotationTarget.FUNCTION)
annotation class RequiresReadLock
