/*
 * Two static address lookups. The first finds a request's client address from proxy headers before
 * the socket peer. The second finds this machine's address from the first interface that is up,
 * not loopback and not virtual and that has an IPv4 address, falling back to host-name resolution
 * and then to 127.0.0.1.
 */
package cn.com.solsarel.common.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * IP 地址工具类
 */
public class IpUtil {

    /**
     * 获取请求方 IP：经代理转发时取 X-Forwarded-For 的第一个地址或 X-Real-IP，否则取连接的对端地址
     */
    public static String getRequestIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        // The literal unknown, in any case, is treated as if the header were absent.
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            return ip.trim();
        }
        return request.getRemoteAddr();
    }

    /**
     * 获取本机 IP：优先取非回环的 IPv4 地址
     */
    public static String getLocalIpAddr() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration is treated as no interfaces, so the code goes on to host-name
            // resolution.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback() || networkInterface.isVirtual()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match wins, in the order the operating system reports interfaces
                    // and addresses.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
            // 取不到网卡时退回主机名解析
        }
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            // Loopback is the last resort, so callers always receive a string.
            return "127.0.0.1";
        }
    }
}
