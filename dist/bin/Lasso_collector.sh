#!/bin/sh
# Lasso host collector, copied to a Linux or VMware host and run there by Lasso:
#   Lasso_collector.sh COLLECTOR [OPTIONS]
# It gathers the host's configuration into dellcollector/outputs/<host>_<date>.tar beside this script.
# COLLECTOR is the program Lasso copied with it; when it is another executable it is run too,
# with OPTIONS, and its output kept with the rest. On failure dellcollector/outputs/error_report.txt
# says why, and the script exits non-zero.

cd "$(dirname "$0")" || exit 1
BASE=$(pwd)
OUT="$BASE/dellcollector/outputs"
HOST=$(hostname 2>/dev/null || uname -n)
NAME="${HOST}_$(date +%Y%m%d%H%M%S)"
WORK="$BASE/dellcollector/$NAME"
mkdir -p "$OUT" "$WORK" || exit 1
rm -f "$OUT/error_report.txt"

# run CMD FILE: save the output of a command when the command is there
run() {
	cmd=$1
	file=$2
	prog=${cmd%% *}
	if command -v "$prog" >/dev/null 2>&1 || [ -x "$prog" ]; then
		echo "# $cmd" > "$WORK/$file"
		sh -c "$cmd" >> "$WORK/$file" 2>&1
	fi
}

# copy FILE...: keep configuration files that exist
copy() {
	for f in "$@"; do
		[ -r "$f" ] && cp -p "$f" "$WORK/" 2>/dev/null
	done
}

echo "Collecting the configuration of $HOST"
run "uname -a" uname.txt
run "hostname" hostname.txt
run "uptime" uptime.txt
run "date" date.txt
copy /etc/os-release /etc/redhat-release /etc/SuSE-release /etc/debian_version /etc/ovs-release /etc/hosts /etc/fstab /etc/multipath.conf /etc/iscsi/initiatorname.iscsi /etc/iscsi/iscsid.conf
run "cat /proc/cpuinfo" cpuinfo.txt
run "cat /proc/meminfo" meminfo.txt
run "cat /proc/partitions" partitions.txt
run "cat /proc/scsi/scsi" scsi.txt
run "dmidecode" dmidecode.txt
run "lspci -v" lspci.txt
run "lsmod" lsmod.txt
run "df -k" df.txt
run "mount" mount.txt
run "lsblk" lsblk.txt
run "fdisk -l" fdisk.txt
run "pvs" pvs.txt
run "vgs" vgs.txt
run "lvs" lvs.txt
run "multipath -ll" multipath.txt
run "iscsiadm -m session -P 3" iscsi_sessions.txt
run "ls -l /sys/class/fc_host" fc_host.txt
run "ip addr" ip_addr.txt
run "ifconfig -a" ifconfig.txt
run "netstat -rn" routes.txt
run "rpm -qa" packages.txt
run "dpkg -l" packages_deb.txt
# VMware hosts
run "vmware -v" vmware_version.txt
run "esxcfg-scsidevs -l" esx_scsidevs.txt
run "esxcfg-mpath -l" esx_mpath.txt
run "esxcfg-nics -l" esx_nics.txt
run "esxcfg-vswitch -l" esx_vswitch.txt
run "esxcli storage core device list" esx_devices.txt

# the collector Lasso sent along, when it is not this script
COLLECTOR=$1
[ $# -gt 0 ] && shift
if [ -n "$COLLECTOR" ] && [ -x "$COLLECTOR" ] && [ "$(basename "$COLLECTOR")" != "$(basename "$0")" ]; then
	echo "Running $COLLECTOR $*"
	"$COLLECTOR" "$@" > "$WORK/collector.txt" 2>&1
fi

if ! (cd "$BASE/dellcollector" && tar -cf "$OUT/$NAME.tar" "$NAME"); then
	echo "Could not write $OUT/$NAME.tar" > "$OUT/error_report.txt"
	cat "$OUT/error_report.txt"
	exit 1
fi
rm -rf "$WORK"
echo "Collection file: $OUT/$NAME.tar"
exit 0
