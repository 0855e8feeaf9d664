// Stand-in for the NorvoMex SDK's log level (io.norvomex.sdk.external.log; not in the tree).
package io.norvomex.sdk.external.log

enum class LogEventLevel { ERROR, INFO }
