/*
 * Stand-in for the JDK's Windows-only com.sun.security.auth.module.NTSystem
 * (the current Windows account). Its native part fails on Linux, and ADLogin
 * creates one in BTJLoginFrame's field initialiser. This class is patched into
 * the JDK module with --patch-module jdk.security.auth=target/ntsystem; the
 * account name is the JVM's user.name.
 */
package com.sun.security.auth.module;

public class NTSystem {

   private String userName;

   public NTSystem() {
      userName = System.getProperty("user.name");
   }

   public String getName() {
      return userName;
   }
}
