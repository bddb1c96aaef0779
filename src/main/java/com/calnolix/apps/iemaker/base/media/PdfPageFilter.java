/*
 * Accepts files whose name, compared case-insensitively, ends in .jpg and contains pdf_page_. For
 * example, Pdf_Page_3.JPG passes and page_3.jpg does not.
 */
package com.calnolix.apps.iemaker.base.media;

import java.io.File;
import java.io.FileFilter;

class PdfPageFilter implements FileFilter {
    final PlaybackController playback;

    PdfPageFilter(PlaybackController playbackController) {
        playback = playbackController;
    }

    @Override
    public boolean accept(File file) {
        return file.getName().toLowerCase().endsWith(".jpg") && file.getName().toLowerCase().contains("pdf_page_");
    }
}
