/*
 * Subclasses FileProvider unchanged, giving the installer a provider class.
 */
package com.calroren.bookteller.install

import androidx.core.content.FileProvider

class InstallFileProvider : FileProvider()
