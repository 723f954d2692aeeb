package com.huawei.ide.common.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javax.imageio.ImageIO;

/**
 * Reads images from the plug-in's resources.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Reads an image resource.
     *
     * @param path resource path, with or without a leading slash
     * @return the image, empty when the resource is missing or unreadable
     */
    public static Optional<BufferedImage> getBufferImageFromResources(String path) {
        if (path == null) {
            return Optional.empty();
        }
        String resource = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream input = ImageUtils.class.getClassLoader().getResourceAsStream(resource)) {
            return input == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(input));
        } catch (IOException e) {
            Log.error("cannot read image " + path + ": " + e.getMessage());
            return Optional.empty();
        }
    }
}
