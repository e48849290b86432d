/*
 * A JSON object backed by a LinkedTreeMap from member name to element. add and the addProperty
 * overloads store Java null as JsonNull.INSTANCE and replace any earlier member of the same name.
 * Equality and hash code come from the map.
 */
package json;

import java.util.Map;
import java.util.Set;

import internal.LinkedTreeMap;

public final class JsonObject extends JsonElement {
  public final LinkedTreeMap<String, JsonElement> members;

  public JsonObject() {
    members = new LinkedTreeMap<>();
  }

  public void add(String property, JsonElement value) {
    if (value == null) {
      value = JsonNull.INSTANCE;
    }
    members.put(property, value);
  }

  public void addProperty(String property, String value) {
    // Null becomes JsonNull.INSTANCE because each JsonPrimitive constructor rejects null with
    // requireNonNull.
    JsonElement keyValue = (value == null) ? JsonNull.INSTANCE : new JsonPrimitive(value);
    members.put(property, keyValue);
  }

  public void addProperty(String property, Number value) {
    JsonElement keyValue = (value == null) ? JsonNull.INSTANCE : new JsonPrimitive(value);
    members.put(property, keyValue);
  }
  
  public void addProperty(String property, Boolean value) {
    JsonElement keyValue = (value == null) ? JsonNull.INSTANCE : new JsonPrimitive(value);
    members.put(property, keyValue);
  }

  public Set<Map.Entry<String, JsonElement>> entrySet() {
    return members.entrySet();
  }

  public JsonElement get(String memberName) {
    // Returns null when no member has that name, which is distinct from a member whose value is
    // JsonNull.INSTANCE.
    LinkedTreeMap.Node<String, JsonElement> member = members.findByObject(memberName);
    return member != null ? member.value : null;
  }

  @Override public boolean equals(Object o) {
    return (o == this) || (o instanceof JsonObject
        && ((JsonObject)o).members.equals(members));
  }

  @Override
  public int hashCode() {
    return members.hashCode();
  }


}
