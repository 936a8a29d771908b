// Stand-in for the host IDE's API: the frontend's sessions with the backend, of the project and of the application.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

class FrontendAppSession {
  val requestExecutor = FrontendAsyncRequestExecutor()
}

class FrontendProjectSession {
  val appSession: FrontendAppSession get() = ApplicationManager.getApplication().service()
}

val Project.frontendProjectSession: FrontendProjectSession get() = service()
