// Stand-in for the host IDE's API: the executor of the frontend's speculative requests; the stand-in sends none.
package com.jetbrains.rdclient.requests

import com.jetbrains.rdclient.client.FrontendAppSession
import java.util.concurrent.atomic.AtomicInteger

class FrontendAsyncRequestExecutor {
  /** How many times callers waited for the pending requests. */
  val waits = AtomicInteger()

  suspend fun awaitSpeculativeRequests() {
    waits.incrementAndGet()
  }

  companion object {
    @JvmStatic fun getInstance(session: FrontendAppSession): FrontendAsyncRequestExecutor = session.requestExecutor
  }
}
