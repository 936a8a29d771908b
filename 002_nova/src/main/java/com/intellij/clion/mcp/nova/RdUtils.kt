package com.intellij.clion.mcp.nova

import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

/**
 * Suspends until the frontend's pending speculative requests for this project's app session are processed.
 */
internal suspend fun Project.awaitPatchEngineQueue() {
  // The executor is looked up by the app session behind this project's frontend session, so the
  // wait covers that whole session.
  val requestExecutor =
    FrontendAsyncRequestExecutor.getInstance(frontendProjectSession.appSession)
  requestExecutor.awaitSpeculativeRequests()
}
