// What every tab's form shares. v(id): a field's trimmed value; ok(ids): true when none is empty.
function v(id) { return document.getElementById(id).value.trim(); }
function ok(ids) {
  if (ids.some(function (id) { return !v(id); })) { Android.alert('Vui lòng nhập đầy đủ thông tin!'); return false; }
  return true;
}
