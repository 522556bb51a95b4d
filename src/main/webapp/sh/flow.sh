#!/bin/sh
# Run by com.wx.util.HardMonitorTask (and ExecuSh) with a network interface (none: the one of the default
# route): prints the bytes it received and sent over one second, e.g. "52110B/s".
dev=${1:-$(awk '$2 == "00000000" { print $1; exit }' /proc/net/route)}
bytes() { awk -v d="${dev:-lo}" '{ sub(/^ +/, ""); split($0, f, /[: ]+/); if (f[1] == d) print f[2] + f[10] }' /proc/net/dev; }
a=$(bytes)
sleep 1
b=$(bytes)
echo "$((${b:-0} - ${a:-0}))B/s"
