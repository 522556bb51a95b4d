package com.wx.vmind.newRelation.spiderclient.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the DataCarrier that the spider client and server send each other over HTTP: only the classes
 * of this package and of the task package, and the java types their fields hold, are resolved; any
 * other class in the stream is refused with InvalidClassException before it is loaded.
 */
public class DataCarrierInputStream extends ObjectInputStream {

	private static final Set<String> JAVA_TYPES = new HashSet<String>(Arrays.asList(
			"java.lang.String", "java.lang.Number", "java.lang.Integer", "[Ljava.lang.String;", "[I",
			"java.util.ArrayList", "java.util.HashMap", "java.util.Hashtable", "java.util.Properties",
			"java.util.Date", "java.sql.Timestamp"));

	public DataCarrierInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		String name = desc.getName();
		if (!JAVA_TYPES.contains(name) && !name.startsWith("com.wx.vmind.newRelation.spiderclient.data.")
				&& !name.startsWith("com.wx.vmind.newRelation.spiderclient.task.")) {
			throw new InvalidClassException(name, "not a class of the spider messages");
		}
		return super.resolveClass(desc);
	}
}
