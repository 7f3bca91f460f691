#!/usr/bin/env python3
"""Writes aapt2's --stable-ids file from the R.java files checked in under src/main/java, so that the ids the code
holds as numbers keep their values in the linked resources. Usage: stable_ids.py SRC_DIR APP_PACKAGE OUT."""
import os, re, sys

src, package, out = sys.argv[1:4]
ids = {}
for root, _, names in os.walk(src):
    if "R.java" not in names:
        continue
    kind = None
    for line in open(os.path.join(root, "R.java"), encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m and m.group(1) != "R":
            kind = m.group(1)
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 0)
with open(out, "w") as f:
    for (kind, name), value in sorted(ids.items()):
        f.write(f"{package}:{kind}/{name} = 0x{value:08x}\n")
