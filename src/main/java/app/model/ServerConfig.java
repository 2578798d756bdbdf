/*
 * Describes one server endpoint and its connection settings, with identity resting on only four
 * fields. equals and hashCode both use ip, port, serialNo and mode. Two configs that differ only
 * in timeouts, flags or counters are therefore equal and collapse to one entry in a hash set or
 * map. toString gives a short text summary.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class ServerConfig {
    public String ip = "";
    public int port = 80;
    public String serialNo = "";
    public String deviceName = "";
    public boolean l2Enabled = false;
    public boolean local = false;
    public int retryCount = 0;
    public int mode = 0;
    public int priority = -1;
    /**
     * 30 * 1000 gives 30000 milliseconds.
     */
    public int timeoutMillis = 30 * 1000;
    public int index = 0;
    public int state = 0;
    public int failedCount;
    public boolean isDefault;
    public boolean isL2;
    public int protocolId;

    public ServerConfig() {
    }

    /**
     * Sets only these five fields; the rest keep their defaults, such as the 30000 ms timeout and
     * priority -1.
     */
    public ServerConfig(String ip, int port, String serialNo, boolean l2Enabled, int mode) {
        this.ip = ip;
        this.port = port;
        this.serialNo = serialNo;
        this.l2Enabled = l2Enabled;
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (ServerConfig.class != o.getClass()) return false;
        ServerConfig other = (ServerConfig) o;
        // equals is called on this object's ip and serialNo, so they are expected to be non-null,
        // as their empty-string defaults are. For example, two configs with the same ip, port 80,
        // serialNo and mode but different l2Enabled are equal.
        return ip.equals(other.ip) && port == other.port && serialNo.equals(other.serialNo) && mode == other.mode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port, serialNo, mode);
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out mode, which equals uses, and includes deviceName and local, which equals
        // ignores.
        return "Ip:" + ip + ", port:" + port + ", sn:" + serialNo + ", dn:" + deviceName + ", l2:" + l2Enabled + ", isLocal:" + local;
    }
}
