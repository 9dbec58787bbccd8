/*
 * Stand-in for the outside style library's style document. The file is XML:
 * <STYLE><AREA name=".."><DESC name=".."><PARA name=".." value=".."/><DESC ..>..</DESC></DESC></AREA></STYLE>
 */
package com.huawei.iview.commstyle.commini;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.huawei.iview.commstyle.commini.xmlbind.PARA;
import com.huawei.iview.util.DebugTracer;

public class CommStyleInfo {
    private final List areas = new ArrayList();

    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public AreaDescContainer getAreaDescContainer(int index) {
        return index < areas.size() ? (AreaDescContainer) areas.get(index) : null;
    }

    public AreaDescContainer getAreaDescContainer(String areaName) {
        for (int i = 0; i < areas.size(); i++) {
            AreaDescContainer a = (AreaDescContainer) areas.get(i);
            if (a.getAreaName().equals(areaName)) {
                return a;
            }
        }
        return null;
    }

    public void addAreaDescContainer(AreaDescContainer area) {
        areas.add(area);
    }

    public String getParasItemValue(String areaName, String descName, String paraName) {
        AreaDescContainer area = getAreaDescContainer(areaName);
        DescContainer desc = null == area ? null : area.getDescContainer(descName);
        return null == desc ? null : desc.getParasItemValue(paraName);
    }

    public void writeBack() {
        try {
            marshal(fileName);
        } catch (IOException e) {
            DebugTracer.trace(e);
        }
    }

    public void marshal(String fileName) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("STYLE");
            doc.appendChild(root);
            for (int i = 0; i < areas.size(); i++) {
                AreaDescContainer a = (AreaDescContainer) areas.get(i);
                Element e = doc.createElement("AREA");
                e.setAttribute("name", a.getAreaName());
                root.appendChild(e);
                for (int j = 0; j < a.containers.size(); j++) {
                    writeDesc(doc, e, (DescContainer) a.containers.get(j));
                }
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        } catch (Exception e) {
            throw new IOException("cannot write " + fileName + ": " + e);
        }
    }

    private static void writeDesc(Document doc, Element parent, DescContainer d) {
        Element e = doc.createElement("DESC");
        e.setAttribute("name", d.getDescName());
        parent.appendChild(e);
        for (int i = 0; i < d.paras.size(); i++) {
            PARA p = (PARA) d.paras.get(i);
            Element pe = doc.createElement("PARA");
            pe.setAttribute("name", p.getName());
            pe.setAttribute("value", null == p.getValue() ? "" : p.getValue());
            e.appendChild(pe);
        }
        for (int i = 0; i < d.children.size(); i++) {
            writeDesc(doc, e, (DescContainer) d.children.get(i));
        }
    }

    static CommStyleInfo load(File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        CommStyleInfo info = new CommStyleInfo();
        info.setFileName(file.getPath());
        NodeList list = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (isElement(list.item(i), "AREA")) {
                Element e = (Element) list.item(i);
                AreaDescContainer area = new AreaDescContainer(e.getAttribute("name"));
                NodeList descs = e.getChildNodes();
                for (int j = 0; j < descs.getLength(); j++) {
                    if (isElement(descs.item(j), "DESC")) {
                        area.addDescContainer(readDesc((Element) descs.item(j)));
                    }
                }
                info.addAreaDescContainer(area);
            }
        }
        return info;
    }

    private static DescContainer readDesc(Element e) {
        DescContainer d = new DescContainer(e.getAttribute("name"));
        NodeList list = e.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (isElement(list.item(i), "PARA")) {
                PARA p = new PARA();
                p.setName(((Element) list.item(i)).getAttribute("name"));
                p.setValue(((Element) list.item(i)).getAttribute("value"));
                d.addParasItem(p);
            } else if (isElement(list.item(i), "DESC")) {
                d.addDescContainer(readDesc((Element) list.item(i)));
            }
        }
        return d;
    }

    private static boolean isElement(Node n, String name) {
        return Node.ELEMENT_NODE == n.getNodeType() && name.equals(n.getNodeName());
    }
}
