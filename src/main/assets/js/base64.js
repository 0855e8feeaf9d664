// The pages' Base64 (standard or URL-safe) of UTF-8 text, as the app hands it to them (news/news.html, suburb/index.html, report/trend.js).
function decode(b64) {
  var s = atob(String(b64 || '').replace(/-/g, '+').replace(/_/g, '/').replace(/\s/g, ''));
  var bytes = new Uint8Array(s.length);
  for (var i = 0; i < s.length; i++) bytes[i] = s.charCodeAt(i);
  return new TextDecoder('utf-8').decode(bytes);
}
