/*
 * Stand-in for the network element the panels send MML commands to (the real element is not
 * here). It keeps the DEV objects that ADD/MOD/RMV DEV create, change and remove, lists them with
 * LST DEV, tells its time with LST TIME, and answers any other command, a missing object or an ID
 * that is not a number with a non-zero RETCODE. Every reply is made from the command it was sent.
 */
package element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkElement {
    private static final int RET_OK = 0;

    private static final int RET_UNKNOWN_COMMAND = 1;

    private static final int RET_MISSING_PARAMETER = 2;

    private static final int RET_EXISTS = 3;

    private static final int RET_NOT_EXIST = 4;

    private static final int RET_INVALID_VALUE = 5;

    private final Map devices = new TreeMap();

    /** The RETCODE of the last command and its report text. */
    public static final class Reply {
        public final int retCode;

        public final String report;

        Reply(int retCode, String report) {
            this.retCode = retCode;
            this.report = report;
        }
    }

    public synchronized Reply execute(String command) {
        String text = command.trim();
        if (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1);
        }
        int colon = text.indexOf(':');
        String name = (colon < 0 ? text : text.substring(0, colon)).trim().toUpperCase().replaceAll("\\s+", " ");
        Map params = parseParams(colon < 0 ? "" : text.substring(colon + 1));
        StringBuffer body = new StringBuffer();
        int ret;
        if ("LST TIME".equals(name)) {
            body.append("Time = ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            ret = RET_OK;
        } else if (name.endsWith(" DEV")) {
            ret = executeDev(name.substring(0, name.length() - 4), params, body);
        } else {
            ret = RET_UNKNOWN_COMMAND;
        }
        StringBuffer report = new StringBuffer();
        report.append("%%").append(command.trim()).append("%%\n");
        report.append("RETCODE = ").append(ret).append("  ").append(describe(ret)).append('\n');
        if (body.length() > 0) {
            report.append('\n').append(body).append('\n');
        }
        report.append("\n---    END");
        return new Reply(ret, report.toString());
    }

    private int executeDev(String verb, Map params, StringBuffer body) {
        String id = (String) params.remove("ID");
        params.remove("CONFIRM");
        if (null != id) {
            try {
                id = String.valueOf(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return RET_INVALID_VALUE;
            }
        }
        if ("LST".equals(verb)) {
            int count = 0;
            for (Iterator it = devices.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Map dev = (Map) e.getValue();
                if ((null == id || id.equals(e.getKey()))
                        && (null == params.get("TYPE") || params.get("TYPE").equals(dev.get("TYPE")))) {
                    body.append("ID = ").append(e.getKey()).append('\n');
                    for (Iterator f = dev.entrySet().iterator(); f.hasNext();) {
                        Map.Entry field = (Map.Entry) f.next();
                        body.append(field.getKey()).append(" = ").append(field.getValue()).append('\n');
                    }
                    body.append('\n');
                    count++;
                }
            }
            body.append("(Number of results = ").append(count).append(')');
            return RET_OK;
        }
        if (!"ADD".equals(verb) && !"MOD".equals(verb) && !"RMV".equals(verb)) {
            return RET_UNKNOWN_COMMAND;
        }
        if (null == id) {
            return RET_MISSING_PARAMETER;
        }
        if ("ADD".equals(verb)) {
            if (devices.containsKey(id)) {
                return RET_EXISTS;
            }
            devices.put(id, params);
            return RET_OK;
        }
        if (!devices.containsKey(id)) {
            return RET_NOT_EXIST;
        }
        if ("MOD".equals(verb)) {
            ((Map) devices.get(id)).putAll(params);
        } else {
            devices.remove(id);
        }
        return RET_OK;
    }

    private static String describe(int ret) {
        switch (ret) {
            case RET_OK:
                return "Operation succeeded.";
            case RET_MISSING_PARAMETER:
                return "A mandatory parameter is missing.";
            case RET_EXISTS:
                return "The object already exists.";
            case RET_NOT_EXIST:
                return "The object does not exist.";
            case RET_INVALID_VALUE:
                return "A parameter value is invalid.";
            default:
                return "Unknown command.";
        }
    }

    private static Map parseParams(String text) {
        Map params = new LinkedHashMap();
        List parts = new ArrayList();
        boolean quoted = false;
        StringBuffer part = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ('"' == c) {
                quoted = !quoted;
            }
            if (',' == c && !quoted) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        for (int i = 0; i < parts.size(); i++) {
            String p = ((String) parts.get(i)).trim();
            int eq = p.indexOf('=');
            if (eq > 0) {
                String value = p.substring(eq + 1).trim();
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                params.put(p.substring(0, eq).trim().toUpperCase(), value);
            }
        }
        return params;
    }

    /**
     * Values of linked parameters: for "DEV.ID" the IDs of the devices the element holds.
     */
    public synchronized String[] values(String index) {
        if ("DEV.ID".equalsIgnoreCase(index)) {
            return (String[]) devices.keySet().toArray(new String[0]);
        }
        return new String[0];
    }
}
