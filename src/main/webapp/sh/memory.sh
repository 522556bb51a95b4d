#!/bin/sh
# Run by com.wx.util.HardMonitorTask (and ExecuSh): prints this machine's memory use, e.g. "41%".
awk '/^MemTotal:/ { t = $2 } /^MemAvailable:/ { a = $2 } END { printf "%d%%\n", 100 * (t - a) / t }' /proc/meminfo
