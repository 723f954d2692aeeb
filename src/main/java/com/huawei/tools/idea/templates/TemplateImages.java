/*
 * Holds up to four images in insertion order, so an index constant only matches its image if
 * images were added in dark, light, dark selected, light selected order.
 */
package com.huawei.tools.idea.templates;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class TemplateImages {
    public final static int DARK_INDEX = 0;
    public final static int LIGHT_INDEX = 1;
    public final static int DARK_SELECTED_INDEX = 2;
    public final static int LIGHT_SELECTED_INDEX = 3;
    private List<Image> images = new ArrayList<Image>();

    private final static int MAX_SIZE = 4;

    public TemplateImages() {

    }

    public void add(Image image) {
        // Any add past the fourth is silently dropped.
        if (images.size() < MAX_SIZE) {
            images.add(image);
        }
    }

    public Image get(int index) {
        // An index at or past the size returns null, while a negative index reaches ArrayList.get
        // and throws.
        if (index < images.size()) {
            return images.get(index);
        }
        return null;
    }

    public boolean isEmpty() {
        return images.isEmpty();
    }

    public int size() {
        return images.size();
    }
}
