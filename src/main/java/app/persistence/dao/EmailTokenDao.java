/*
 * Declares storage of email and bearer-token pairs: inserts, lookup by email or first row, listing
 * emails and tokens, counting, token update and deletion.
 */
package app.persistence.dao;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;

public interface EmailTokenDao{

    long[] insertAll(EmailTokenCombo... emailTokenCombo);

    List<String> getAllEmails();

    int deleteAll();

    EmailTokenCombo getByEmail(String email);

    int deleteByEmail(String email);

    EmailTokenCombo getFirst();

    int count();

    List<String> getAllBearerTokens();

    void insert(EmailTokenCombo emailTokenCombo);

    int updateBearerToken(String email, String bearerToken, long dateUpdated);


}
