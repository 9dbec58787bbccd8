/*
 * Stand-in for the outside style library's area: a named list of description containers.
 */
package com.huawei.iview.commstyle.commini;

import java.util.ArrayList;
import java.util.List;

public class AreaDescContainer {
    private final String areaName;

    final List containers = new ArrayList();

    public AreaDescContainer(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public DescContainer getDescContainer(String name) {
        for (int i = 0; i < containers.size(); i++) {
            DescContainer c = (DescContainer) containers.get(i);
            if (c.getDescName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public DescContainer[] getDescContainer() {
        return (DescContainer[]) containers.toArray(new DescContainer[0]);
    }

    public void addDescContainer(DescContainer c) {
        containers.add(c);
    }
}
