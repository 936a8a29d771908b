// Stand-in for the host IDE's API: the issues that the backend's inspections report.
package com.jetbrains.rider.model

enum class IssueSeverity { Error, Warning, Suggestion, Hint, Info, DoNotShow }

enum class IssueGroup { All }

enum class DaemonKind { VisibleDocument }

/** [start] is the text offset the issue begins at. */
class Issue(val severity: IssueSeverity, val start: Int, val description: String)
