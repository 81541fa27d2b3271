package name.prokop.bart.fps;

import java.io.IOException;
import java.nio.charset.Charset;

import com.fazecast.jSerialComm.SerialPort;

/** Driver for fiscal printers of the Thermal protocol. */
public class Thermal implements FiscalPrinter {

    private static final Charset CP1250 = Charset.forName("windows-1250");
    private final String port;

    Thermal(String port) {
        this.port = port;
    }

    public void print(Slip slip) throws IOException {
        SerialPort serialPort = SerialPort.getCommPort(port);
        serialPort.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        serialPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, 3000, 0);
        if (!serialPort.openPort())
            throw new IOException("Nie można otworzyć portu " + port);
        try {
            send(serialPort, "0$h");
            int n = 0;
            for (Slip.Line line : slip.getLines())
                send(serialPort, ++n + "$l" + line.getName() + "\r" + line.getQuantity().toPlainString() + "\r"
                        + line.getPtu() + "/" + line.getPrice().toPlainString() + "/" + line.getTotal() + "/");
            send(serialPort, "1;0$e" + slip.getReference() + "\r" + slip.getTotal() + "/");
        } finally {
            serialPort.closePort();
        }
    }

    // Sends ESC P command checksum ESC \ and ENQ; the status byte must have CMD (0x04) set.
    private static void send(SerialPort serialPort, String command) throws IOException {
        byte[] bytes = command.getBytes(CP1250);
        int checksum = 0xFF;
        for (byte b : bytes)
            checksum ^= b & 0xFF;
        byte[] frame = String.format("\u001bP%s%02X\u001b\\\u0005", command, checksum).getBytes(CP1250);
        serialPort.writeBytes(frame, frame.length);
        byte[] status = new byte[1];
        serialPort.readBytes(status, 1);
        if ((status[0] & 0x04) == 0)
            throw new IOException("Drukarka nie przyjęła rozkazu " + command);
    }
}
