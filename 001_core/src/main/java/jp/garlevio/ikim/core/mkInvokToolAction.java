/*
 * Each menu action builds a jar URL from the file name and a URLClassLoader over it whose parent
 * is the system class loader. It loads and initializes the tool class through that loader, creates
 * an instance and calls its main method with the single argument "-tool". Any failure, such as a
 * missing jar or class, reaches actionPerformed and is shown in the error dialog.
 */
package jp.garlevio.ikim.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Menu action that starts the tool class jp.garlevio.ikim.<name>.mkApplet from the given jar.
 */
public class mkInvokToolAction implements ActionListener {
	String _name;
	String _jname;

	public mkInvokToolAction(String s, String jarname) {
		_name = s;
		_jname = jarname;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			invok(_jname, "jp.garlevio.ikim." + _name + ".mkApplet");

		} catch (Exception e) {
			mkSimpleApplet.showErrDialog(e);
		}

	}


	public void invok(String jarname, String main) throws Exception {
		URL url[] = new URL[1];
		System.out.println(jarname + " " + main);
		File f = new File(jarname);
        String s = f.toURL().toString();
		System.out.println("jar:"+ s + "!/");
	    	// The "!/" suffix names the root inside the jar, so class names resolve against the
	    	// jar's entries.
	    	url[0] = new URL("jar:"+ s + "!/");

    	ClassLoader parent = ClassLoader.getSystemClassLoader();
    	URLClassLoader urlcl = new URLClassLoader(url, parent);

        Class cs = Class.forName(main, true, urlcl);
	    // newInstance needs an accessible no-argument constructor on the tool class.
	    Object ob = cs.newInstance();
		String option[] = { "-tool" };
        Method method = cs.getMethod("main", new Class[] { String[].class });
        method.invoke(ob, new Object[] { option });

	}
}
