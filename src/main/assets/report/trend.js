// The trend line of report/avm_trend.html (PropertyAvmTrendView) and report/suburb_report.html (SuburbReportChartView):
// renderFromJson(Base64 of UTF-8 JSON [{date, table, type, value}]) draws value by date, one line per type.
// As the app's PriceUtils.toShowSinglePrice: 1310000 -> $1.31M.
function price(n) {
  var f = function (x) { return String(Math.round(x * 100) / 100); };
  if (Math.abs(n) >= 1000000) return '$' + f(n / 1000000) + 'M';
  if (Math.abs(n) >= 1000) return '$' + f(n / 1000) + 'k';
  return '$' + f(n);
}

function svg(tag, attrs, text) {
  var e = document.createElementNS('http://www.w3.org/2000/svg', tag);
  for (var k in attrs) e.setAttribute(k, attrs[k]);
  if (text !== undefined) e.textContent = text;
  return e;
}

function renderFromJson(b64) {
  var points = (JSON.parse(decode(b64)) || []).filter(function (p) {
    return p && p.date && p.value !== undefined && p.value !== null && p.value !== '' && !isNaN(Number(p.value));
  });
  var chart = document.getElementById('chart');
  chart.innerHTML = '';
  if (!points.length) {
    chart.textContent = '暂无数据';
    return;
  }
  var dates = points.map(function (p) { return String(p.date); })
      .filter(function (d, i, all) { return all.indexOf(d) === i; }).sort();
  var values = points.map(function (p) { return Number(p.value); });
  var min = Math.min.apply(null, values), max = Math.max.apply(null, values);
  var pad = (max - min) * 0.15 || max * 0.1 || 1;
  min -= pad; max += pad;
  var w = Math.max(chart.clientWidth, 300), h = 200, left = 40, right = 40, top = 28, bottom = 28;
  var x = function (d) { return dates.length < 2 ? w / 2 : left + (w - left - right) * dates.indexOf(String(d)) / (dates.length - 1); };
  var y = function (v) { return top + (h - top - bottom) * (max - v) / (max - min); };
  var box = svg('svg', {width: '100%', viewBox: '0 0 ' + w + ' ' + h});   // scales with the view's width
  box.appendChild(svg('line', {x1: left, x2: w - right, y1: h - bottom, y2: h - bottom, stroke: '#ddd'}));
  dates.forEach(function (d) {
    box.appendChild(svg('text', {x: x(d), y: h - 8, 'text-anchor': 'middle', 'font-size': 11, fill: '#999'}, d));
  });
  var colours = ['#E0242F', '#2F80ED', '#27AE60'];
  var types = points.map(function (p) { return p.type || ''; }).filter(function (t, i, all) { return all.indexOf(t) === i; });
  types.forEach(function (type, n) {
    var line = points.filter(function (p) { return (p.type || '') === type; })
        .sort(function (a, b) { return String(a.date) < String(b.date) ? -1 : 1; });
    var colour = colours[n % colours.length];
    box.appendChild(svg('polyline', {fill: 'none', stroke: colour, 'stroke-width': 2,
      points: line.map(function (p) { return x(p.date) + ',' + y(Number(p.value)); }).join(' ')}));
    line.forEach(function (p) {
      box.appendChild(svg('circle', {cx: x(p.date), cy: y(Number(p.value)), r: 4, fill: '#fff', stroke: colour, 'stroke-width': 2}));
      box.appendChild(svg('text', {x: x(p.date), y: y(Number(p.value)) - 10, 'text-anchor': 'middle', 'font-size': 12, fill: '#333'}, price(Number(p.value))));
    });
  });
  chart.appendChild(box);
}
