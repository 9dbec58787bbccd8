/*
 * Stand-in for the outside style library's description container: parameters and nested containers.
 */
package com.huawei.iview.commstyle.commini;

import java.util.ArrayList;
import java.util.List;

import com.huawei.iview.commstyle.commini.xmlbind.PARA;

public class DescContainer {
    private final String descName;

    final List paras = new ArrayList();

    final List children = new ArrayList();

    public DescContainer(String descName) {
        this.descName = descName;
    }

    public String getDescName() {
        return descName;
    }

    public DescContainer getDescContainer(String name) {
        for (int i = 0; i < children.size(); i++) {
            DescContainer c = (DescContainer) children.get(i);
            if (c.getDescName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public void addDescContainer(DescContainer c) {
        children.add(c);
    }

    public PARA getParasItem(String paraName) {
        for (int i = 0; i < paras.size(); i++) {
            PARA p = (PARA) paras.get(i);
            if (p.getName().equals(paraName)) {
                return p;
            }
        }
        return null;
    }

    public String getParasItemValue(String paraName) {
        PARA p = getParasItem(paraName);
        return null == p ? null : p.getValue();
    }

    public void setParasItem(String paraName, String value) {
        PARA p = getParasItem(paraName);
        if (null != p) {
            p.setValue(value);
        }
    }

    public void addParasItem(PARA para) {
        paras.add(para);
    }
}
