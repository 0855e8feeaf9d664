/*
 * Decides whether an OkHttp request targets one of the configured resource endpoints. The
 * request's host, path and method become an Endpoint, which must pass ConfigValidator. Each
 * configured endpoint whose method and domain fit is then tested by turning its path into literal,
 * '*' and '?' tokens and matching them against the request path with backtracking. A stack holds
 * alternative positions for literals that follow a '*', so a first, too-early match can be retried
 * later. The result is true as soon as one endpoint matches fully.
 */
package org.app.settings

import io.norvomex.sdk.external.config.Endpoint
import java.util.Stack
import okhttp3.Request

internal class ProtectedRequestMatcher(internalConfiguration: ConfigurationHolder) : ConfigHolder(internalConfiguration) {
    fun isEndpointAllowed(request: Request): Boolean {
        val uppercase = request.method.uppercase()
        val encodedPath = request.url.encodedPath

        // An HTTP method with no Endpoint.Method constant makes enumValueOf throw, which is logged
        // and treated as not protected.
        val endpoint1 = try {
            Endpoint(
                request.url.host,
                encodedPath,
                enumValueOf<Endpoint.Method>(uppercase)
            )
        } catch (e: IllegalArgumentException) {
            RemoteLogger.instance.log(LogEntry(LogLevel.ERROR, "isProtected: ${e.message}", null))
            return false
        }

        val resourceEndpoints = internalConfiguration.resourceEndpoints()
        // With no configured endpoints nothing can match, so the request is rejected before
        // validation.
        if (resourceEndpoints.isEmpty()) return false
        val validationResult = ConfigValidator.validateEndpoint(endpoint1)

        if (validationResult.isSuccess.not()) {
            return false
        }

        var endpointFound = false
        if (resourceEndpoints.isEmpty().not()) {
            for (endpoint in resourceEndpoints) {
                // A configured method of ANY fits every request method, and a domain of "*" fits
                // every host; other domains compare in lowercase.
                if ((endpoint.method == Endpoint.Method.ANY || endpoint.method == endpoint1.method) &&
                    (endpoint.domain == "*" || endpoint.lowercaseDomain == endpoint1.lowercaseDomain)
                ) {
                    val actualPath = endpoint1.path
                    val expectedPath = endpoint.path
                    val matchCaseSensitive = endpoint.caseSensitiveMatch

                    // Both paths go through the same normalization with the configured case flag,
                    // so they are compared in one form.
                    val path = PathNormalizer.normalize(actualPath, matchCaseSensitive)
                    val wildcardPath = PathNormalizer.normalize(expectedPath, matchCaseSensitive)

                    val paths: Array<String> = if (wildcardPath.contains("?").not() && wildcardPath.contains("*").not()) {
                        arrayOf(wildcardPath)
                    } else {
                        // Split on '*' and '?' while keeping each wildcard as its own token
                        val wildcards = wildcardPath.toCharArray()
                        val splits = mutableListOf<String>()
                        val buffer = StringBuffer()
                        var index = 0

                        wildcards.forEach { char ->
                            if (char == '*' || char == '?') {
                                if (buffer.isNotEmpty()) {
                                    splits.add(buffer.toString())
                                    buffer.setLength(0)
                                }
                                if (char == '?') {
                                    // Add '?' character
                                    splits.add("?")
                                } else {
                                    // Runs of '*' collapse into one token: a '*' is added only
                                    // when nothing is stored yet or the last token is not already
                                    // '*'.
                                    if (splits.isEmpty() || (index > 0 && splits[splits.size - 1] != "*")) {
                                        // Add '*' character
                                        splits.add("*")
                                    }
                                }
                            } else {
                                buffer.append(char)
                            }
                            ++index
                        }

                        if (buffer.isNotEmpty()) {
                            splits.add(buffer.toString())
                        }

                        splits.toTypedArray()
                    }

                    // Each stack entry is a token index and a later start position for that
                    // literal; this state is fresh for every configured endpoint.
                    val stack = Stack<IntArray>()
                    var startIndex = 0
                    var pathIndex = 0
                    var matched = false

                    loop@ do {
                        // Resuming from a saved entry sets matched so the literal is searched
                        // again from its next occurrence.
                        if (stack.isNotEmpty()) {
                            val pop = stack.pop()
                            startIndex = pop[0]
                            pathIndex = pop[1]
                            matched = true
                        }

                        while (startIndex < paths.size) {
                            if (paths[startIndex] == "?") {
                                // '?' consumes exactly one character. The bounds are not checked
                                // here, so overshooting fails at the final length check.
                                // A preceding '*' stays pending, so the next literal may still
                                // start anywhere after this character.
                                ++pathIndex
                                if (matched && startIndex == paths.size - 1 && pathIndex <= path.length) {
                                    // A trailing '*' then '?' takes the rest of the path.
                                    pathIndex = path.length
                                }
                            } else if (paths[startIndex] == "*") {
                                matched = true
                                if (startIndex == paths.size - 1) {
                                    // no more paths, consider all paths assigned to the wildcard
                                    pathIndex = path.length
                                }
                            } else {
                                if (matched) {
                                    pathIndex = path.indexOf(paths[startIndex], pathIndex)
                                    if (pathIndex != -1) {
                                        val nextMatch = path.indexOf(paths[startIndex], pathIndex + 1)
                                        if (nextMatch >= 0) {
                                            stack.push(intArrayOf(startIndex, nextMatch))
                                        }
                                    }
                                    matched = (pathIndex != -1)
                                } else {
                                    // Without a pending '*' the literal must start exactly at
                                    // pathIndex.
                                    matched = path.startsWith(paths[startIndex], pathIndex)
                                }
                                if (matched) {
                                    pathIndex += paths[startIndex].length
                                    matched = false
                                } else {
                                    break
                                }
                            }
                            ++startIndex
                        }
                        // A match needs every token used and the whole path consumed; later
                        // endpoints are still scanned but cannot reset the result.
                        if (startIndex == paths.size && pathIndex == path.length) {
                            endpointFound = true
                            break@loop
                        }
                        if (stack.isEmpty()) {
                            break@loop
                        }
                    } while (true)
                }
            }
        }

        return endpointFound
    }
}
