#!/bin/sh
# Run by com.wx.util.HardMonitorTask (and ExecuSh): prints the use of the disk that holds /, e.g. "16%".
df -P / | awk 'NR == 2 { print $5 }'
