/*
 * Turns arrays of module contracts and service rights into bracketed, comma-separated text for
 * display; both methods share one shape and keep no state.
 */
package app.config3;

import com.velrodor.taf.protocol.CRM.ModuleContract;
import com.velrodor.taf.protocol.CRM.Right;

public class ContractFormatter {

    /**
     * 服务协议转为可读性String
     */
    public static String formatContracts(ModuleContract[] mcs) {
        // Null or empty input gives an empty string, not "[]"; null elements are skipped, so an
        // array of only nulls gives "[]".
        if (mcs == null || mcs.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (ModuleContract mc : mcs) {
            if (mc != null) {
                sb.append(mc.moduleId);
                sb.append(":");
                sb.append(mc.contractUrl);
                // Every entry, the last included, is followed by a comma, so two contracts give
                // "[a:u1,b:u2,]".
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();

    }

    /**
     * 服务权限转为可读性String
     */
    public static String formatRights(Right[] rs) {
        if (rs == null || rs.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Right r : rs) {
            if (r != null) {
                sb.append(r.sMid);
                sb.append(":");
                sb.append(r.sStartTime);
                sb.append("-");
                sb.append(r.sEndTime);
                // Each right prints as id:start-end, e.g. one right gives "[m1:s-e,]".
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
