package com.jallavan.memorybooster.cleanmaster.process.proc;

import java.io.IOException;

/**
 * An app process read from /proc/<pid>: its name (cmdline, else the status Name) and its uid (from
 * the cpuacct cgroup "uid_N/pid_M", else the status Uid). A process outside an app's cgroup is
 * refused with ProcessReadException.
 */
public class ProcessEntry {

	public final String processName;
	public final int pid;
	public final int uid;

	public ProcessEntry(int pid) throws IOException, ProcessReadException {
		this.pid = pid;
		// cmdline holds NUL-separated arguments and only the first is kept: "com.foo:remote\0arg"
		// gives "com.foo:remote". trim() also strips trailing NULs.
		String name = ProcFile.readFile(String.format("/proc/%d/cmdline", pid)).trim();
		int end = name.indexOf('\0');
		if (end >= 0) name = name.substring(0, end);
		// Kernel threads have an empty cmdline, so their name comes from status.
		if (name.isEmpty()) name = ProcStatus.forPid(pid).getStatusField("Name");
		processName = name;

		Cgroup cgroup = Cgroup.forPid(pid);
		CgroupEntry cpuacct = cgroup.findEntry("cpuacct");
		CgroupEntry cpu = cgroup.findEntry("cpu");
		// Requiring both controllers and a pid_ group keeps only processes placed in an app's
		// cgroup.
		if (cpuacct == null || cpu == null || !cpuacct.group.contains("pid_")) {
			throw new ProcessReadException();
		}
		int id;
		try {
			// "/uid_10057/pid_1234" splits to ["", "uid_10057", "pid_1234"], giving 10057. Any
			// other shape falls back to the status Uid.
			id = Integer.parseInt(cpuacct.group.split("/")[1].replace("uid_", ""));
		} catch (Exception e) {
			id = ProcStatus.forPid(pid).getUid();
		}
		uid = id;
	}

	public static final class ProcessReadException extends Exception {
	}
}
