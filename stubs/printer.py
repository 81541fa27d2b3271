#!/usr/bin/env python3
# Stand-in for a Thermal fiscal printer on a pseudo-terminal: prints the port's path first, then the
# command of each frame (CR shown as " | "), marking a wrong checksum; answers ENQ with 0x64 after a
# frame with a right checksum, 0x60 after a wrong one.
import os, pty, re, tty
from functools import reduce

master, slave = pty.openpty()  # the slave stays open so the port outlives each close
tty.setraw(slave)
print(os.ttyname(slave), flush=True)
FRAME = re.compile(rb'\x1bP(.*?)(..)\x1b\\|\x05', re.S)
buf, ok = b'', False
while True:
    buf += os.read(master, 1024)
    m = FRAME.search(buf)
    while m:
        if m.group(1) is None:
            os.write(master, b'\x64' if ok else b'\x60')
        else:
            ok = m.group(2) == b'%02X' % reduce(lambda a, b: a ^ b, m.group(1), 0xFF)
            print(m.group(1).decode('cp1250').replace('\r', ' | ') + ('' if ok else '  (zła suma kontrolna)'), flush=True)
        buf = buf[m.end():]
        m = FRAME.search(buf)
