/*
 * Normalizes file URLs and local paths into one comparable form. canonicalizeUrl turns a file URL
 * into a decoded path, drops any query part and a trailing slash, lowercases a Windows drive
 * letter and turns that path's slashes into backslashes. pathToFileUrl goes the other way. The
 * helpers keep no state beyond two precompiled patterns.
 */
package com.huawei.sourcemap.util

import com.intellij.util.Urls
import java.net.URL
import java.net.URLDecoder
import java.util.regex.Pattern

object Utils {

    private val DRIVER_PATH_PATTERN = Pattern.compile("^[a-zA-Z]:")
    private val FILE_URL_PATTERN = Pattern.compile("file:\\/\\/\\/[a-zA-Z]:")

    @JvmStatic
    fun canonicalizeUrl(urlOrPath: String): String {
        var tempUrlOrPath = urlOrPath
        tempUrlOrPath = fileUrlToPath(urlOrPath)
        if (tempUrlOrPath.indexOf('?') >= 0) {
            tempUrlOrPath = tempUrlOrPath.split('?')[0]
        }
        tempUrlOrPath = stripTrailingSlash(tempUrlOrPath)
        tempUrlOrPath = fixDriveLetterAndSlashes(tempUrlOrPath)
        return tempUrlOrPath
    }

    fun fileUrlToPath(urlOrPath: String): String {
        var tempUrlOrPath = urlOrPath
        if (isFileUrl(tempUrlOrPath)) {
            tempUrlOrPath = tempUrlOrPath.replace("file:///", "")
            tempUrlOrPath = URLDecoder.decode(tempUrlOrPath, "UTF-8")
            if (tempUrlOrPath[0] != '/' && !DRIVER_PATH_PATTERN.matcher(tempUrlOrPath).find()) {
                tempUrlOrPath = "/$tempUrlOrPath"
            }
            tempUrlOrPath = fixDriveLetterAndSlashes(tempUrlOrPath)
        }
        return tempUrlOrPath
    }

    fun pathToFileUrl(path: String): String {
        // Paths starting with / go through Path.toUri; any other path is treated as a drive path,
        // with backslashes turned into forward slashes.
        var url = if (path.startsWith("/")) {
            java.nio.file.Paths.get(path).toUri().toString()
        } else {
            val pathNor = path.replace("\\", "/")
            URL("file:///$pathNor").toString()
        }
        return Urls.newFromEncoded(url).toString()
    }

    private fun isFileUrl(candidate: String): Boolean {
        return candidate.startsWith("file:///")
    }


    private fun fixDriveLetterAndSlashes(aPath: String, uppercaseDriveLetter: Boolean = false): String {
        var tempPath = aPath
        tempPath = this.fixDriveLetter(aPath, uppercaseDriveLetter)
        if (FILE_URL_PATTERN.matcher(tempPath).find()) {
            val prefixLen = "file:///".length
            tempPath = tempPath.substring(0, prefixLen + 1) + tempPath.substring(prefixLen + 1).replace("/", "\\")
        } else if (DRIVER_PATH_PATTERN.matcher(tempPath).find()) {
            tempPath = tempPath.replace("/", "\\")
        }
        return tempPath
    }

    private fun fixDriveLetter(aPath: String, uppercaseDriveLetter: Boolean = false): String {
        var tempPath = aPath
        if (FILE_URL_PATTERN.matcher(aPath).find()) {
            val prefixLen = "file:///".length
            val charAt = aPath[prefixLen]
            // This branch lowercases the drive letter whatever uppercaseDriveLetter says.
            tempPath = "file:///" + Character.toLowerCase(charAt) + aPath.substring(prefixLen + 1)
        } else if (DRIVER_PATH_PATTERN.matcher(tempPath).find()) {
            val driveLetter: Char = if (uppercaseDriveLetter) Character.toUpperCase(tempPath[0]) else Character.toLowerCase(tempPath[0])
            tempPath = driveLetter.toString() + aPath.substring(1)
        }
        return tempPath
    }

    private fun stripTrailingSlash(aPath: String): String {
        // Removes at most one trailing slash, then at most one trailing backslash.
        return aPath.replace(Regex("/$"), "").replace(Regex("\\\\$"), "")
    }
}
