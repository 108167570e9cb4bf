/*
 * Callbacks a replica receives about joining, replica count, exclusion, and receiving or restoring
 * its state.
 */
package sensei.gmns;

public interface GMNSAutoObserver {

  /**
   * @param replicaId Our replica id
   */
  void joined(int replicaId);

  void changedReplicaNumber(int replicaNumber);

  void excluded();
  
  void receivingState();

  void readingStateFromBackup();

  void stateReceived(PersistenceHandler persistenceHandler);

  void message(String msg);

}
