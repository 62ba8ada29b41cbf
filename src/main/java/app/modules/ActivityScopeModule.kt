package app.modules

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object ActivityScopeModule {
    /** The dispatcher the use cases run on. */
    fun provideDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
