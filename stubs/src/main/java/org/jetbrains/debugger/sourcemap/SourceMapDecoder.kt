// Stand-in for the IntelliJ JavaScript debugger's decodeSourceMap function (org.jetbrains.debugger.sourcemap, not in Debian's 183 jars).
package org.jetbrains.debugger.sourcemap

/** Decodes a version 3 source map; the factory builds the resolver from the map's sources and their contents. */
fun decodeSourceMap(text: CharSequence, sourceResolverFactory: (sourceUrls: List<String>, sourceContents: List<String?>?) -> SourceResolver): SourceMap? =
    SourceMapParser.decode(text) { urls, contents -> sourceResolverFactory(urls, contents) }
