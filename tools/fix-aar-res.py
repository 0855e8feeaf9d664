#!/usr/bin/env python3
"""Makes an AAR's resources readable by Debian's aapt 1 (framework API 29).

fix-aar-res.py <res dir>      rewrites the folder's XML in place
fix-aar-res.py --r <gen dir>  puts android:lStar back into the generated ColorStateListItem styleables
"""
import os
import re
import subprocess
import sys

FW = '/usr/share/android-framework-res/framework-res.apk'
LSTAR = 0x01010647


def framework_attrs():
    cache = os.path.join(os.environ.get('TMPDIR', '/tmp'), 'alrolix-fw-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
        with open(cache, 'w') as f:
            f.write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+)', out)))))
    return set(open(cache).read().split())


def fix_res(res):
    known = framework_attrs()
    macros = {}
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    for p in files:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for p in files:
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item type="font" name="\1">\2</item>', t)

        def newer(m):
            return m.group(0) if m.group(2) in known else ''
        t = re.sub(r'\s*<attr name="(android:(\w+))"\s*/>', lambda m: newer(m), t)
        t = re.sub(r'\s*<item name="(android:(\w+))">[^<]*</item>', lambda m: newer(m), t)
        t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', t)

        def dedupe(m):
            seen, lines = set(), []
            for line in m.group(0).split('\n'):
                a = re.search(r'<attr name="([^"]+)"', line)
                if a and a.group(1) in seen:
                    continue
                if a:
                    seen.add(a.group(1))
                lines.append(line)
            return '\n'.join(lines)
        t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
        if '/layout' in p:
            t = re.sub(r'"@id/', '"@+id/', t)
        t = re.sub(r'<dimen name="([^"]+)">(\d+)%</dimen>', r'<item name="\1" type="dimen" format="fraction">\2%</item>', t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)


def fix_r(gen):
    for d, _, fs in os.walk(gen):
        for f in fs:
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', s)
            if not m or 'ColorStateListItem_android_lStar' in s:
                continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            ids.append(LSTAR)
            ids.sort()
            names = re.findall(r'public static final int (ColorStateListItem_\w+)\s*=\s*(\d+);', s)
            old = sorted((int(v), n) for n, v in names)
            body = ', '.join('0x%08x' % i for i in ids)
            s = s.replace(m.group(0), 'public static final int[] ColorStateListItem = {\n            %s\n        };' % body)
            base = [i for i in ids if i != LSTAR]
            for idx, n in old:
                s = re.sub(r'(public static final int %s)\s*=\s*\d+;' % n, r'\g<1> = %d;' % ids.index(base[idx]), s)
            s = s.replace('public static final int ColorStateListItem_alpha',
                          'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha' % ids.index(LSTAR), 1)
            open(p, 'w', encoding='utf-8').write(s)


if __name__ == '__main__':
    if sys.argv[1] == '--r':
        fix_r(sys.argv[2])
    else:
        fix_res(sys.argv[1])
