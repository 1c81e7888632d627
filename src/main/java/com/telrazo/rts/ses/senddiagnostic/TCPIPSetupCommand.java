/*
 * Wraps a TCPIPDescriptor so the command's data length is the descriptor's own length field.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;

class TCPIPSetupCommand {

    TCPIPDescriptor tcp_descriptor = null;

    public TCPIPSetupCommand(TCPIPDescriptor tcp) {
        tcp_descriptor = tcp;
    }

    public int getLength() {
        return tcp_descriptor.length;
    }
}
