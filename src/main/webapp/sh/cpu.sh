#!/bin/sh
# Run by com.wx.util.HardMonitorTask (and ExecuSh): prints this machine's CPU use over one second, e.g. "12%".
a=$(head -1 /proc/stat)
sleep 1
b=$(head -1 /proc/stat)
printf '%s\n%s\n' "$a" "$b" | awk '{ t = 0; for (i = 2; i <= NF; i++) t += $i; idle[NR] = $5 + $6; all[NR] = t }
	END { printf "%d%%\n", 100 * (1 - (idle[2] - idle[1]) / (all[2] - all[1])) }'
