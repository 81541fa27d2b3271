/*
 * Lists the system path of each serial port jSerialComm reports, in its order; with no ports it
 * returns an empty array.
 */
package name.prokop.bart.fps.util;

import com.fazecast.jSerialComm.SerialPort;

public class PortEnumerator {

    public static String[] getSerialPortList() {
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] paths = new String[ports.length];
        for (int i = 0; i < ports.length; i++)
            paths[i] = ports[i].getSystemPortPath();
        return paths;
    }
}
