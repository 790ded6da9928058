/*
 * Supplies a JNDI context for the test JVM by implementing Context as a dynamic proxy, so DAOs
 * that look up the lyghtnyng data source work outside the container.
 */
package com.dalritix;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import com.mysql.cj.jdbc.MysqlDataSource;

/**
 * Test helper: binds java:comp/env/jdbc/lyghtnyng for the test JVM, as jetty-env.xml does in the
 * webapp. Surefire names it in java.naming.factory.initial.
 */
public class TestNaming implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Context.class}, (proxy, method, args) -> {
			// Each matching lookup builds a new data source. Lookups of any other name throw
			// NameNotFoundException, and other Context methods return null without effect.
			if ("lookup".equals(method.getName()) && "java:comp/env/jdbc/lyghtnyng".equals(String.valueOf(args[0]))) {
				MysqlDataSource ds = new MysqlDataSource();
				ds.setUrl("jdbc:mysql://localhost:3306/lyghtnyng");
				ds.setUser("root");
				ds.setPassword("");
				return ds;
			}
			if ("lookup".equals(method.getName())) {
				throw new NameNotFoundException(String.valueOf(args[0]));
			}
			return null;
		});
	}
}
