/*
 * Wraps a socket's byte streams in buffered data streams; each call builds new wrappers, so two
 * outputs taken from one socket keep separate buffers.
 */
package com.velrodor.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Buffered data streams over a quote or trade socket.
 */
public class SocketIO {

	/**
	 * Written bytes stay in the buffer until flush or close.
	 */
	public static DataOutputStream getOutput(Socket socket) throws IOException {
		return new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public static DataInputStream getInput(Socket socket) throws IOException {
		return new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	}
}
