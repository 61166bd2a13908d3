/*
 * Contract for a collection of data items that can be cleared, switched between enabled and
 * disabled modes, queried by number, drawn, and have layers added or removed.
 */
package jp.garlevio.ikim.core;

import java.util.List;

public interface mkStore {
  public void store(mkData my);
  public mkStore clear();
  public void setMode(MODE m);
  public MODE getMode();
  public List get(int m);
  public void draw(mkScreen sc);
  public void set_layer(int m,TYPE t);
  public enum MODE {ENABLE,DISABLE};
  public enum TYPE {ADD,REMOVE};
  public enum RESULT {ENABLE ,DISABLE ,NIL};
}
